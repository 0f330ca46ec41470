// Stand-ins for the outside servers, used by the tests and the local start; not part of the service.
// MongoDB: mongo-java-server's in-memory backend. Sign-in service: a plain stand-in, not rebuilt,
// that serves its public JWK set and signs RS256 bearer tokens with a key made at each start.
package com.web.motopower;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.crypto.RSASSASigner;
import com.nimbusds.jose.jwk.JWKSet;
import com.nimbusds.jose.jwk.RSAKey;
import com.nimbusds.jose.jwk.gen.RSAKeyGenerator;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;
import com.sun.net.httpserver.HttpServer;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import de.bwaldvogel.mongo.bson.Document;

import io.netty.channel.Channel;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Date;

public final class LocalServers {

  public static final RSAKey KEY = newKey();

  /**
   * In-memory MongoDB on 127.0.0.1; answers "hello" (sent by Boot's health check) as "isMaster".
   */
  public static MongoServer startMongo(int port) {
    // The memory backend keeps data only while this process runs, unlike a MongoDB server, so
    // every start begins empty.
    MongoServer server = new MongoServer(new MemoryBackend() {
      @Override
      public Document handleCommand(Channel channel, String database, String command, Document query) {
        return super.handleCommand(channel, database, "hello".equals(command) ? "isMaster" : command, query);
      }
    });
    server.bind("127.0.0.1", port);
    return server;
  }

  /**
   * Sign-in stand-in: serves the public key set of KEY at /jwks.
   */
  public static HttpServer startSignIn(int port) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    byte[] jwks = new JWKSet(KEY.toPublicJWK()).toString().getBytes(StandardCharsets.UTF_8);
    server.createContext("/jwks", exchange -> {
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(200, jwks.length);
      exchange.getResponseBody().write(jwks);
      exchange.close();
    });
    server.start();
    return server;
  }

  public static RSAKey newKey() {
    try {
      return new RSAKeyGenerator(2048).keyIDFromThumbprint(true).generate();
    } catch (JOSEException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * An RS256 bearer token for the subject, valid for one hour.
   */
  public static String token(String subject, RSAKey key) throws JOSEException {
    JWTClaimsSet claims = new JWTClaimsSet.Builder().subject(subject).issueTime(new Date())
        .expirationTime(new Date(System.currentTimeMillis() + 3_600_000)).build();
    SignedJWT jwt = new SignedJWT(new JWSHeader.Builder(JWSAlgorithm.RS256).keyID(key.getKeyID()).build(), claims);
    jwt.sign(new RSASSASigner(key));
    return jwt.serialize();
  }

  public static void main(String[] args) throws Exception {
    startMongo(27017);
    startSignIn(8180);
    System.out.println("Bearer " + token("local-user", KEY));
    MotopowerApplication.main(args);
  }
}
