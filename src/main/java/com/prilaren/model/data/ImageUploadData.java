package com.prilaren.model.data;

/**
 * Answer of an image upload; none of its fields is read.
 */
public class ImageUploadData {
}
