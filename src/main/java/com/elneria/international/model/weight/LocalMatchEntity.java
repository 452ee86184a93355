/*
 * Bundles the outcome of matching one weighing to user roles: the measured body record, the roles
 * it matched, the other roles, and two flags about those others. It implements Serializable, and
 * writing it out only succeeds if BodyIndexEntity and RoleEntity are serializable too.
 */
package com.elneria.international.model.weight;

import com.elneria.international.model.dynamic.BodyIndexEntity;
import com.elneria.international.model.login.RoleEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class LocalMatchEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    private BodyIndexEntity currentBody;
    /**
     * Both lists start empty rather than null, so the getters return a usable list unless a setter
     * was given null. The setters replace the list object instead of copying into it.
     */
    private ArrayList<RoleEntity> matchRoles= new ArrayList<>();
    private ArrayList<RoleEntity> otherRoles= new ArrayList<>();
    /**
     * The two flags are set independently of otherRoles. Nothing here keeps isHasOtherRole in step
     * with whether that list is empty.
     */
    private boolean isHasOtherRole,isOtherNoData;
    public boolean isOtherNoData() {
        return isOtherNoData;
    }

    public void setOtherNoData(boolean otherNoData) {
        isOtherNoData = otherNoData;
    }

    public boolean isHasOtherRole() {
        return isHasOtherRole;
    }

    public void setHasOtherRole(boolean hasOtherRole) {
        isHasOtherRole = hasOtherRole;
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
        return "LocalMatchEntity{" +
                "currentBody=" + currentBody +
                ", matchBodys=" + matchRoles +
                ", otherBodys=" + otherRoles +
                ", isHasOtherRole=" + isHasOtherRole +
                ", isOtherNoData=" + isOtherNoData +
                '}';
    }
}
