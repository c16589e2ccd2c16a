/*
 * Declares an empty public class with no fields or methods.
 */
package com.talsanor.config;

public class Config {
}
