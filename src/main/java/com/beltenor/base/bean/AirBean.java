/*
 * Declares no fields or methods, so Gson maps any JSON into it and keeps nothing.
 */
package com.beltenor.base.bean;

public class AirBean {
}
