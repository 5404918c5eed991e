/*
 * Holds a name and a phone number for one order as Strings, implements Serializable, and prints
 * both through toString.
 */
package com.lannetix.liuliu.beans;

import java.io.Serializable;

public class Route_Order implements Serializable {
   /**
    * 旅游订单
    */
   private String route_order_name;
   private String route_order_phone;

   public String getRoute_order_name() {
      return route_order_name;
   }

   public void setRoute_order_name(String route_order_name) {
      this.route_order_name = route_order_name;
   }

   public String getRoute_order_phone() {
      return route_order_phone;
   }

   public void setRoute_order_phone(String route_order_phone) {
      this.route_order_phone = route_order_phone;
   }

   @Override
   public String toString() {
      // A null field is printed as the text null.
      return "Route_Order [route_order_name=" + route_order_name
            + ", route_order_phone=" + route_order_phone + "]";
   }


   /**
    * Declaring this constructor removes Java's default no-argument one, so every instance needs
    * both values up front.
    */
   public Route_Order(String route_order_name, String route_order_phone) {
      this.route_order_name = route_order_name;
      this.route_order_phone = route_order_phone;
   }

}
