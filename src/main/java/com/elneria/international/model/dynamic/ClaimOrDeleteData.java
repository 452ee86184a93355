/*
 * Holds what a claim or delete action needs about the tapped item: its list index plus the related
 * delete, S3, body-index and tag entities. The position starts at -1, meaning no item has been
 * recorded; the entity fields stay null until set. Each getter returns the stored reference
 * exactly as given.
 */
package com.elneria.international.model.dynamic;

import com.elneria.common.bean.dynamic.BigTagModel;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.DeleteEntity;

public class ClaimOrDeleteData {
    /**
     * -1 marks that no index was recorded; callers should set it before using it as a list index.
     */
    private int position = -1 ;  //记录点击了第几item
    private DeleteEntity deleteEntity;
    private S3DataEntity s3DataEntity;
    private BodyIndexEntity bodyIndexEntity;
    private BigTagModel bigTagModel;

    public DeleteEntity getDeleteEntity() {
        return deleteEntity;
    }

    public void setDeleteEntity(DeleteEntity deleteEntity) {
        this.deleteEntity = deleteEntity;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public S3DataEntity getS3DataEntity() {
        return s3DataEntity;
    }

    public void setS3DataEntity(S3DataEntity s3DataEntity) {
        this.s3DataEntity = s3DataEntity;
    }

    public BodyIndexEntity getBodyIndexEntity() {
        return bodyIndexEntity;
    }

    public void setBodyIndexEntity(BodyIndexEntity bodyIndexEntity) {
        this.bodyIndexEntity = bodyIndexEntity;
    }

    public BigTagModel getBigTagModel() {
        return bigTagModel;
    }

    public void setBigTagModel(BigTagModel bigTagModel) {
        this.bigTagModel = bigTagModel;
    }
}
