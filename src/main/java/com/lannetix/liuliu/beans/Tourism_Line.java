/*
 * Carries one discounted tour listing as four strings: an image reference, descriptive text and
 * two price values. All four are passed in together through the only constructor and read back
 * through getters.
 */
package com.lannetix.liuliu.beans;

import java.io.Serializable;

/** 特价旅游系实体类**/
public class Tourism_Line implements Serializable {
        String img;
        String content;
        String oprice;
        String pprice;
        public String getImg() {
                return img;
        }
        public void setImg(String img) {
                this.img = img;
        }
        public String getContent() {
                return content;
        }
        public void setContent(String content) {
                this.content = content;
        }
        public String getOprice() {
                return oprice;
        }
        public void setOprice(String oprice) {
                this.oprice = oprice;
        }
        public String getPprice() {
                return pprice;
        }
        public void setPprice(String pprice) {
                this.pprice = pprice;
        }
        /**
         * This is the only constructor, so every instance starts with all four values supplied;
         * there is no no-argument form.
         */
        public Tourism_Line(String img, String content, String oprice,
                        String pprice) {
                this.img = img;
                this.content = content;
                this.oprice = oprice;
                this.pprice = pprice;
        }
        
        @Override
        public String toString() {
                // Example: fields a.png, Beach, 99 and 59 give "SpecialOffer [img=a.png,
                // content=Beach, oprice=99, pprice=59]"; any null field prints as null.
                return "SpecialOffer [img=" + img + ", content=" + content
                                + ", oprice=" + oprice + ", pprice=" + pprice + "]";
        }
        
        
        

}
