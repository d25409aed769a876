/*
 * Carries an OkHttp Cookie through Java serialization by writing its attributes field by field and
 * rebuilding a Cookie from them on read. A wrapper built in code holds its cookie in cookies; a
 * deserialized one holds the rebuilt copy in clientCookies, and getCookies prefers that copy when
 * present.
 */
package com.zs.netlibrary.http.request.impl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

/**
 * If you want use the cookies to do other, please use this class
 */
public class SerializableOkHttpCookies implements Serializable {
   /**
    * Both fields are transient, so their state moves only through the custom writeObject and
    * readObject pair; after deserialization cookies is null and clientCookies holds the copy.
    */
   private final transient Cookie cookies;
   private transient Cookie clientCookies;

   public SerializableOkHttpCookies(Cookie cookies) {
      this.cookies = cookies;
   }

   /**
    * Values must be read in exactly writeObject's order: name, value, expiry, domain, path, then
    * the four flags.
    */
   private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
      String name = (String) in.readObject();
      String value = (String) in.readObject();
      long expiresAt = in.readLong();
      String domain = (String) in.readObject();
      String path = (String) in.readObject();
      boolean secure = in.readBoolean();
      boolean httpOnly = in.readBoolean();
      boolean hostOnly = in.readBoolean();
      boolean persistent = in.readBoolean();
      Cookie.Builder builder = new Cookie.Builder();
      builder = builder.name(name);
      builder = builder.value(value);
      builder = builder.expiresAt(expiresAt);
      // hostOnly picks the domain setter, so a host-only cookie stays limited to its exact host
      // instead of also matching subdomains.
      builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);
      builder = builder.path(path);
      builder = secure ? builder.secure() : builder;
      builder = httpOnly ? builder.httpOnly() : builder;
      clientCookies = builder.build();
   }

   private void writeObject(ObjectOutputStream out) throws IOException {
      out.writeObject(cookies.name());
      out.writeObject(cookies.value());
      out.writeLong(cookies.expiresAt());
      out.writeObject(cookies.domain());
      out.writeObject(cookies.path());
      out.writeBoolean(cookies.secure());
      out.writeBoolean(cookies.httpOnly());
      out.writeBoolean(cookies.hostOnly());
      out.writeBoolean(cookies.persistent());
   }

   public Cookie getCookies() {
      Cookie bestCookies = cookies;
      if (clientCookies != null) {
         bestCookies = clientCookies;
      }
      return bestCookies;
   }
}
