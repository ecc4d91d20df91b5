/*
 * Empty public class; it declares no fields, constructors or methods.
 */
package jc.jnetplayer.res;

public class Resource {

}
