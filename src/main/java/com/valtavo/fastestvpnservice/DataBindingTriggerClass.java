/*
 * Empty class with no members.
 */
package com.valtavo.fastestvpnservice;

public class DataBindingTriggerClass {
}
