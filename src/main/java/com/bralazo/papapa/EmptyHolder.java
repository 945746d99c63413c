/*
 * Declares a public final class with no fields or methods.
 */
package com.bralazo.papapa;

public final class EmptyHolder {
}
