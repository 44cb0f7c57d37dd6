/*
 * Annotation type with no elements.
 */
package com.rensalia.app;

public @interface ResRaw {
}
