/*
 * Stand-in for the network layer library the app was built on (not available): a small working
 * replacement written from the app's calls.
 */
package com.totyu.lib.communication.http;

import android.content.Context;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * A request whose answer is XML: the root element is the given class, and each child element
 * fills the field of the same name (text for strings and integers, nested elements for objects).
 */
public class XmlAccessor extends HttpAccessor {

    public XmlAccessor(Context context, int method) {
        super(context, method);
    }

    @Override
    protected <T> T read(HttpURLConnection connection, Class<T> returnType) throws Exception {
        InputStream in = connection.getInputStream();
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            return returnType.cast(map(root, returnType));
        } finally {
            in.close();
        }
    }

    private static Object map(Element element, Class<?> type) throws Exception {
        String text = element.getTextContent().trim();
        if (type == String.class) {
            return text;
        } else if (type == int.class || type == Integer.class) {
            return Integer.valueOf(text);
        }
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object object = constructor.newInstance();
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                Field field = field(type, child.getNodeName());
                if (field != null) {
                    field.set(object, map((Element) child, field.getType()));
                }
            }
        }
        return object;
    }

    private static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    return field;
                }
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }
}
