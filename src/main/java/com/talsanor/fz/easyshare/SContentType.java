/*
 * An empty public class with no fields or methods.
 */
package com.talsanor.fz.easyshare;

public class SContentType {

}
