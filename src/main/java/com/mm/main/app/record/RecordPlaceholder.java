/*
 * Empty class with no fields or methods; it only declares a type.
 */
package com.mm.main.app.record;

public class RecordPlaceholder {
}
