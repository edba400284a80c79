/*
 * Declares an empty class with no fields or methods.
 */
package com.syronor.event;

public class EventgridPOJO {

}
