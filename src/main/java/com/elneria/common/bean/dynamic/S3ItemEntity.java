/*
 * Serializable holder of public fields. bottomText and roleName start as empty strings, the other
 * strings as null and the numbers as 0.
 */
package com.elneria.common.bean.dynamic;

import java.io.Serializable;

public  class S3ItemEntity  implements Serializable{

    public long claimId;
    public long role_id;
    public long assign_time;
    public String title;
    public String textContent;
    public String bottomText = "";
    public String roleName = "";
    public String assign_role_name;
}
