package com.solverex.seller.task.bean;

import com.solverex.seller.util.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response bean holding a list of Address entries inside its data. Each Address carries contact
 * fields, province, city and district names with integer ids, a detail line and a default flag.
 * The region-name getters return "" in place of any value StringUtils2.isEmpty accepts, so callers
 * can join them without null checks.
 */
public class AddressListBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Address implements Serializable {
        private String aid;
        private String name;
        private String mobile;
        private String zipCode;
        private String province;
        private int provinceId;
        private String city;
        private int cityId;
        private String district;
        private int districtId;
        private String detail;
        /**
         * isDefault is reported as received; isSelected starts false and changes only through
         * setSelected.
         */
        private boolean isDefault;
        private boolean isSelected;

        public String getAid() {
            return aid;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getZipCode() {
            return zipCode;
        }

        public String getProvince() {
            // Example: when StringUtils2.isEmpty(province) is true the result is "", otherwise the
            // stored name is returned unchanged.
            return StringUtils2.isEmpty(province) ? "" : province;
        }

        public int getProvinceId() {
            return provinceId;
        }

        public String getCity() {
            return StringUtils2.isEmpty(city) ? "" : city;
        }

        public int getCityId() {
            return cityId;
        }

        public String getDistrict() {
            return StringUtils2.isEmpty(district) ? "" : district;
        }

        public int getDistrictId() {
            return districtId;
        }

        public String getDetail() {
            // Unlike the region getters, detail is returned raw and may be null.
            return detail;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        private ArrayList<Address> addresses;

        /**
         * Returns the stored list itself, so setSelected on its entries is seen by every holder of
         * this bean.
         */
        public ArrayList<Address> getAddresses() {
            return addresses;
        }

    }
}
