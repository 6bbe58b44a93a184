package com.velvibex.free.vpn;

import java.io.Serializable;

/**
 * Serializable holder for one server entry. Every field must stay serializable for the whole
 * object to serialize.
 */
public class Server implements Serializable {
  private String id;
  private String flag;
  private String bg;
  private String serverName;
  private String serverRegion;
  private String serverPoint;
  private String serverIP;
  /**
   * Kept as a String exactly as set, not parsed to a boolean.
   */
  private String isActive;
  private String userName;
  private String pass;
  private String openVPNFile;

  private String cert;
  private String certAlias;
  private String latency;
  /**
   * Starts at 0. setConnected stores any int unchanged, and this class defines no meaning for
   * other values.
   */
  private int isConnected = 0;

  public String getCertAlias() {
    return certAlias;
  }

  public void setCertAlias(String certAlias) {
    this.certAlias = certAlias;
  }

  public String getServerRegion() {
    return serverRegion;
  }

  public void setServerRegion(String serverRegion) {
    this.serverRegion = serverRegion;
  }

  public String getCert() {
    return cert;
  }

  public void setCert(String cert) {
    this.cert = cert;
  }


  public String getLatency() {
    return latency;
  }

  public void setLatency(String latency) {
    this.latency = latency;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public String getPass() {
    return pass;
  }

  public void setPass(String pass) {
    this.pass = pass;
  }

  /**
   * Returns the isConnected field as an int, with no check on its range.
   */
  public int getConnected() {
    return isConnected;
  }

  public void setConnected(int isConnected) {
    this.isConnected = isConnected;
  }

  public String getOpenVPNFile() {
    return openVPNFile;
  }

  public void setOpenVPNFile(String openVPNFile) {
    this.openVPNFile = openVPNFile;
  }

  public String getBg() {
    return bg;
  }

  public void setBg(String bg) {
    this.bg = bg;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getServerName() {
    return serverName;
  }

  public void setServerName(String serverName) {
    this.serverName = serverName;
  }

  public String getServerPoint() {
    return serverPoint;
  }

  public void setServerPoint(String serverPoint) {
    this.serverPoint = serverPoint;
  }

  public String getServerIP() {
    return serverIP;
  }

  public void setServerIP(String serverIP) {
    this.serverIP = serverIP;
  }

  public String getIsActive() {
    return isActive;
  }

  public void setIsActive(String isActive) {
    this.isActive = isActive;
  }

  public String getFlag() {
    return flag;
  }

  public void setFlag(String flag) {
    this.flag = flag;
  }


}
