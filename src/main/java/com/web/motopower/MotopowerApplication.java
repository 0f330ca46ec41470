/*
 * Spring Boot entry point; main starts the application context and passes the command-line
 * arguments through.
 */
package com.web.motopower;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class MotopowerApplication {

  public static void main(String[] args) {
    SpringApplication.run(MotopowerApplication.class, args);
  }
}
