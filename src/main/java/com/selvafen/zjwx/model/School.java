/*
 * Row id and name pair; the fields are package-private, and rowId reads 0 until it is set.
 */
package com.selvafen.zjwx.model;

/**
 * @describe 学校数据
 */
public class School{
    int rowId;                  //学校主键
    String schoolName;          //学校名字
    public int getRowId() {
        return rowId;
    }
    public void setRowId(int rowId) {
        this.rowId = rowId;
    }
    public String getSchoolName() {
        return schoolName;
    }
    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
