/*
 * Plain Serializable data holder for one server entry, so it can travel through Java
 * serialization, for example as an Intent extra. It keeps identity, display, address, points,
 * activity flag, credentials, OpenVPN file, certificate, latency and a connection state. Every
 * field but isConnected is a String with a matching getter and setter. No setter validates, trims
 * or converts, so values come back exactly as stored.
 */
package com.velvibex.free.Retrofit;

import java.io.Serializable;

public class Server implements Serializable {
  private String id;
  private String iso;
  private String bg;
  private String title;
  private String region;
  /**
   * Kept as text, not a number, so any arithmetic or comparison needs parsing by the caller.
   */
  private String serverPoints;
  private String ip;
  /**
   * A String rather than a boolean, so the values it holds are whatever the data source supplied.
   */
  private String isActive;
  private String username;
  private String password;
  /**
   * Stored and returned as given; this class never reads or parses its contents.
   */
  private String openVPNFile;

  private String cert;
  private String certAlias;
  private String latency;
  /**
   * Starts at 0. setIsConnected stores any int unchanged, and this class defines no meaning for
   * other values.
   */
  private int isConnected = 0;

  public String getCertAlias() {
    return certAlias;
  }

  public void setCertAlias(String certAlias) {
    this.certAlias = certAlias;
  }

  public String getRegion() {
    return region;
  }

  public void setRegion(String region) {
    this.region = region;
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

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  /**
   * The getter is getConnected but the setter is setIsConnected, so search for both names when
   * tracing this state.
   */
  public int getConnected() {
    return isConnected;
  }

  public void setIsConnected(int isConnected) {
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

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getServerPoints() {
    return serverPoints;
  }

  public void setServerPoints(String serverPoints) {
    this.serverPoints = serverPoints;
  }

  public String getIp() {
    return ip;
  }

  public void setIp(String ip) {
    this.ip = ip;
  }

  public String getIsActive() {
    return isActive;
  }

  public void setIsActive(String isActive) {
    this.isActive = isActive;
  }

  public String getIso() {
    return iso;
  }

  public void setIso(String iso) {
    this.iso = iso;
  }


}
