/*
 * Stand-in for the QQ connect SDK (a sharing and sign-in service, not rebuilt here). Called
 * members only; the app creates none of its share objects, so nothing here shares.
 */
package com.tencent.tauth;

/**
 * Why a QQ request failed.
 */
public class UiError {
}
