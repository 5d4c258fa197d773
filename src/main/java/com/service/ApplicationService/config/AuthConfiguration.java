/*
 * Supplies one CredentialsProvider bean that holds the api.auth.username and api.auth.password
 * settings for any host, port and realm; ArticleComponent builds each HTTP client with it.
 */
package com.service.ApplicationService.config;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Basic authentication for the web services, with the user name and password from the settings.
 */
@Configuration
public class AuthConfiguration {
    @Value("${api.auth.username}")
    private String username;
    @Value("${api.auth.password}")
    private String password;

    @Bean
    public CredentialsProvider authProvider() {
        CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
        // Apache HttpClient sends these only after a server answers 401 with a Basic challenge, as
        // ErpStub does, so each request takes two round trips.
        credentialsProvider.setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(username, password));
        return credentialsProvider;
    }
}
