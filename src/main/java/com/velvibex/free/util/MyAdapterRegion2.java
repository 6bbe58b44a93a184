/*
 * An empty class: it declares no fields or methods.
 */
package com.velvibex.free.util;

public class MyAdapterRegion2 {
}
