/*
 * Empty marker class with no fields or methods, so its instances carry no data.
 */
package com.didi.gsui.economy.trippicker.event;

public class PlaceholderModel {

}
