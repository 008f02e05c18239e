/*
 * Common type for parsed verification results, with four integer kind codes.
 */
package com.prilaren.model.hyperUtil;

public interface HyperData {
   int aadhaar_back = 1;
   int aadhaar_front = 2;
   int face_live = 3;
   int match = 4;

   int getType();
}
