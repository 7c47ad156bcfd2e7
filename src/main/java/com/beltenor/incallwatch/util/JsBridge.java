package com.beltenor.incallwatch.util;

/**
 * The object the map page reaches as window.android. The page calls nothing on it.
 */
public class JsBridge {
}
