/*
 * Describes one red packet by amount, state, description, type, start time and end time, all as
 * Strings, plus a separate Red_Envelope_id, and implements Serializable for Java object
 * serialization. The six-argument constructor fills every field except the id, which only
 * setRed_Envelope_id assigns. Because the times are text, deciding whether a packet is still
 * usable means parsing both ends first.
 */
package com.lannetix.liuliu.beans;

import java.io.Serializable;

public class Red_Envelope implements Serializable{
    /**
     * 待领取红包
     */
    private String Red_Envelope_id;
    /**
     * Amount as text; totals need conversion, e.g. "5" and "10" give 15 only after parsing.
     */
    private String redPacketAmount;
    private String redPacketState;
    private String redPacketDescription;
    private String redPacketType;
    private String redPacketStartTime;
    private String redPacketEndTime;

    public Red_Envelope() {

    }

    /**
     * Parameter order is amount, state, description, type, start time, end time; all six are
     * Strings, so a swapped pair compiles silently.
     */
    public Red_Envelope(String redPacketAmount,String redPacketState,String redPacketDescription,String redPacketType,String redPacketStartTime,String redPacketEndTime) {
           this.redPacketAmount=redPacketAmount;
           this.redPacketState=redPacketState;
           this.redPacketDescription=redPacketDescription;
           this.redPacketType=redPacketType;
           this.redPacketStartTime=redPacketStartTime;
           this.redPacketEndTime=redPacketEndTime;
    }

    public String getRed_Envelope_id() {
        return Red_Envelope_id;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the bare
     * assignment writes the field; renaming the parameter to match exactly would make it assign to
     * itself.
     */
    public void setRed_Envelope_id(String red_Envelope_id) {
        Red_Envelope_id = red_Envelope_id;
    }

    public String getRedPacketAmount() {
        return redPacketAmount;
    }

    public void setRedPacketAmount(String redPacketAmount) {
        this.redPacketAmount = redPacketAmount;
    }

    public String getRedPacketState() {
        return redPacketState;
    }

    public void setRedPacketState(String redPacketState) {
        this.redPacketState = redPacketState;
    }

    public String getRedPacketDescription() {
        return redPacketDescription;
    }

    public void setRedPacketDescription(String redPacketDescription) {
        this.redPacketDescription = redPacketDescription;
    }

    public String getRedPacketType() {
        return redPacketType;
    }

    public void setRedPacketType(String redPacketType) {
        this.redPacketType = redPacketType;
    }

    public String getRedPacketStartTime() {
        return redPacketStartTime;
    }

    public void setRedPacketStartTime(String redPacketStartTime) {
        this.redPacketStartTime = redPacketStartTime;
    }

    public String getRedPacketEndTime() {
        return redPacketEndTime;
    }

    public void setRedPacketEndTime(String redPacketEndTime) {
        this.redPacketEndTime = redPacketEndTime;
    }
}
