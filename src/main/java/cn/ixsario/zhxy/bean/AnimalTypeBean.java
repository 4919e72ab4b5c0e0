/*
 * Response for duty-week rating types; each TypeBean holds a type code, a name and a purl string.
 * TypeBean is Parcelable, so it can travel in an Intent or Bundle. writeToParcel and CREATOR must
 * handle the fields in the same order.
 */
package cn.ixsario.zhxy.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 值周评价类型（[0] 优，[1] 差）
 */
public class AnimalTypeBean extends BaseBean<AnimalTypeBean.DataBean> {

    public static class DataBean {
        private List<TypeBean> datalist;

        public List<TypeBean> getDatalist() {
            return datalist;
        }

        public static class TypeBean implements Parcelable {
            private String animalType;
            private String animalName;
            private String purl;

            public String getAnimalType() {
                return animalType;
            }

            public String getAnimalName() {
                return animalName;
            }

            public String getPurl() {
                return purl;
            }

            @Override
            public int describeContents() {
                // Returns 0 because no file descriptors are held inside.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Fields are written in the order animalType, animalName, purl, which is the order
                // CREATOR reads them; changing one side alone shifts every field after it.
                dest.writeString(animalType);
                dest.writeString(animalName);
                dest.writeString(purl);
            }

            public static final Creator<TypeBean> CREATOR = new Creator<TypeBean>() {
                @Override
                public TypeBean createFromParcel(Parcel in) {
                    // Built with the implicit no-argument constructor and filled field by field,
                    // because the class declares no Parcel constructor.
                    TypeBean bean = new TypeBean();
                    bean.animalType = in.readString();
                    bean.animalName = in.readString();
                    bean.purl = in.readString();
                    return bean;
                }

                @Override
                public TypeBean[] newArray(int size) {
                    // The platform uses this to make arrays when unparcelling; each element starts
                    // as null.
                    return new TypeBean[size];
                }
            };
        }
    }
}
