/*
 * Declares a class with no members, fields or methods.
 */
package com.beltenor.incallwatch.fragment

class MainViewModel {
}
