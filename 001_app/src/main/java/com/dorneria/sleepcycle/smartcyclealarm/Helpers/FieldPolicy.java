/*
 * Interface with no methods; CsvWriter keeps an instance as its field policy.
 */
package com.dorneria.sleepcycle.smartcyclealarm.Helpers;

public interface FieldPolicy {
}
