/*
 * Declares an empty data model class with no fields or methods.
 */
package com.prilaren.model.data;

public class SubmitModel {
}
