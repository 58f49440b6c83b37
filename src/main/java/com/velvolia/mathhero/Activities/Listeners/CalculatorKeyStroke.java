/*
 * Callback interface that delivers a calculator key's value as a String.
 */
package com.velvolia.mathhero.Activities.Listeners;

public interface CalculatorKeyStroke {
    void calculatorKeyTouched(String userValue);
}
