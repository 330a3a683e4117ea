/*
 * Response bean carrying a list of selection groups. content holds ListSelectItem entries, each
 * with a codeName, codeValue, type, numRows, totalNum and its own list of ListSelectItemList
 * options given as selectName and selectValue pairs. All three nested classes are non-static inner
 * classes, so each instance needs an enclosing ListSelectBean.
 */
package com.zx.weipin.bean.common;

import com.zx.weipin.bean.BaseResponseBean;

import java.util.List;

public class ListSelectBean extends BaseResponseBean {
    public ListSelectContentBean content;

    public ListSelectContentBean getContent() {
        return content;
    }

    public void setContent(ListSelectContentBean content) {
        this.content = content;
    }

    public class ListSelectContentBean {
        private List<ListSelectItem> items;

        public List<ListSelectItem> getItems() {
            return items;
        }

        public void setItems(List<ListSelectItem> items) {
            this.items = items;
        }
    }

    public class ListSelectItem {
        private String codeName;
        private String codeValue;

        /**
         * Prints every field, including the option list. For standard List implementations the
         * list prints each element through ListSelectItemList.toString, and it shows null if the
         * list was never set.
         */
        @Override
        public String toString() {
            return "ListSelectItem{" +
                    "codeName='" + codeName + '\'' +
                    ", codeValue='" + codeValue + '\'' +
                    ", list=" + list +
                    ", type='" + type + '\'' +
                    ", numRows=" + numRows +
                    ", totalNum=" + totalNum +
                    '}';
        }

        public String getCodeName() {
            return codeName;
        }

        public String getCodeValue() {
            return codeValue;
        }

        public List<ListSelectItemList> getList() {
            return list;
        }

        public String getType() {
            return type;
        }

        /**
         * numRows and totalNum are primitive ints, so they read back as 0 when never set.
         */
        public int getNumRows() {
            return numRows;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setCodeName(String codeName) {
            this.codeName = codeName;
        }

        public void setCodeValue(String codeValue) {
            this.codeValue = codeValue;
        }

        public void setList(List<ListSelectItemList> list) {
            this.list = list;
        }

        public void setNumRows(int numRows) {
            this.numRows = numRows;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Unlike the other fields, this list is public, so it can be replaced without calling
         * setList.
         */
        public List<ListSelectItemList> list;
        private String type;
        private int numRows;
        private int totalNum;
    }

    public class ListSelectItemList {
        private String selectName;
        private String selectValue;

        public String getSelectName() {
            return selectName;
        }

        public String getSelectValue() {
            return selectValue;
        }

        public void setSelectName(String selectName) {
            this.selectName = selectName;
        }

        public void setSelectValue(String selectValue) {
            this.selectValue = selectValue;
        }

        /**
         * Produces ListSelectItemList{selectName='…', selectValue='…'}, which is the form each
         * option takes inside the parent's printed list.
         */
        @Override
        public String toString() {
            return "ListSelectItemList{" +
                    "selectName='" + selectName + '\'' +
                    ", selectValue='" + selectValue + '\'' +
                    '}';
        }
    }
}
