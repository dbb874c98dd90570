/*
 * Empty FieldPolicy that CsvWriter creates as its default field policy.
 */
package com.dorneria.sleepcycle.smartcyclealarm.Helpers;

public final class DefaultFieldPolicy implements FieldPolicy {
}
