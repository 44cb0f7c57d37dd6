/*
 * Empty class with no fields or methods.
 */
package com.rensalia.app;

public class NextResults {
}
