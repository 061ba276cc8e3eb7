/*
 * Declares an empty class with no fields or methods.
 */
package com.lanlador.zkzx.center.plugin;

public class ConstraintsMap {
}
