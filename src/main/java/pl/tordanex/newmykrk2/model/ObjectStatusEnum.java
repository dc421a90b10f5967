/*
 * Status of an address object; it is stored by ordinal, so the constant order matters.
 */
package pl.tordanex.newmykrk2.model;

public enum ObjectStatusEnum {
	NORMAL, RECOMMENDED
}
