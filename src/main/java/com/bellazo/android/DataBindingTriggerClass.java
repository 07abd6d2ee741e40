package com.bellazo.android;

/**
 * Empty class that triggers data binding code generation.
 */
public class DataBindingTriggerClass {
}
