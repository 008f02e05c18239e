/*
 * Receives each step's outcome: photo path, parsed data, and error text.
 */
package com.prilaren.model.hyperUtil;

public interface HyperInter {
   void containData(String originPhoto, HyperData data, String errMsg);
}
