// Stand-in for LitePal (org.litepal, not served): base class of the stored models.
package org.litepal.crud;

/**
 * Marks a model that LitePal stores in a table named after the class, one column per field; a
 * field named id (any case) holds the row id. Reading goes through org.litepal.LitePal.
 */
public class LitePalSupport {
}
