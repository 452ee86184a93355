/*
 * Serializable holder of public fields for one item; bottomText and roleName start as empty
 * strings, while the other strings start null and the numbers 0.
 */
package com.elneria.international.model.dynamic;

import java.io.Serializable;

public class S3ItemEntity implements Serializable {

    public long claimId;
    public String title;
    public String assign_role_name;
    public String textContent;
    public String bottomText = "";
    public long assign_time;
    public long role_id;
    public String roleName = "";

}
