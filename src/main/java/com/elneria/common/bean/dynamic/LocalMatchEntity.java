/*
 * Serializable holder for one role's current body reading, two role lists and two flags, exposed
 * through plain getters and setters. Both lists start empty rather than null, and the setters
 * replace them by reference.
 */
package com.elneria.common.bean.dynamic;

import com.elneria.common.bean.RoleEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class LocalMatchEntity  implements Serializable {
    /**
     * Set explicitly so Java serialization does not derive a version id from the class layout.
     */
    private static final long serialVersionUID = 1L;
    
    private BodyIndexEntity currentBody;//该用户的体重
    private ArrayList<RoleEntity> matchRoles = new ArrayList<RoleEntity>();//与其年龄段BMI的相似
    private ArrayList<RoleEntity> otherRoles = new ArrayList<RoleEntity>();//所有的数据
    
    //是否有其他角色
    private boolean isHasOtherRole;
    
    //判断其他的用户是否没有最近数据
    private boolean isOtherNoData;
    
    
    public boolean isOtherNoData() {
        return isOtherNoData;
    }
    
    public void setOtherNoData(boolean isOtherNoData) {
        this.isOtherNoData = isOtherNoData;
    }
    
    public boolean isHasOtherRole() {
        return isHasOtherRole;
    }
    
    public void setHasOtherRole(boolean isHasOtherRole) {
        this.isHasOtherRole = isHasOtherRole;
    }
    
    public BodyIndexEntity getCurrentBody() {
        return currentBody;
    }
    
    public void setCurrentBody(BodyIndexEntity currentBody) {
        this.currentBody = currentBody;
    }
    
    public ArrayList<RoleEntity> getMatchRoles() {
        return matchRoles;
    }
    
    /**
     * The list reference is replaced; a null argument makes the getter return null afterwards.
     */
    public void setMatchRoles(ArrayList<RoleEntity> matchRoles) {
        this.matchRoles = matchRoles;
    }
    
    public ArrayList<RoleEntity> getOtherRoles() {
        return otherRoles;
    }
    
    public void setOtherRoles(ArrayList<RoleEntity> otherRoles) {
        this.otherRoles = otherRoles;
    }

    @Override
    public String toString() {
        // The log text labels the two role lists matchBodys and otherBodys, so log searches must
        // use those labels.
        return "LocalMatchEntity{" +
                "currentBody=" + currentBody +
                ", matchBodys=" + matchRoles +
                ", otherBodys=" + otherRoles +
                ", isHasOtherRole=" + isHasOtherRole +
                ", isOtherNoData=" + isOtherNoData +
                '}';
    }
}
