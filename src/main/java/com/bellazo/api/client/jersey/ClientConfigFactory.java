/*
 * Builds a new Jersey client configuration on each call, with POJO JSON mapping turned on and the
 * Jackson, object mapper, multipart, form map, upload chunk and file with progress providers
 * registered by class.
 */
package com.bellazo.api.client.jersey;

import com.sun.jersey.api.client.config.ClientConfig;
import com.sun.jersey.api.client.config.DefaultClientConfig;
import com.sun.jersey.multipart.impl.MultiPartWriter;

import org.codehaus.jackson.jaxrs.JacksonJsonProvider;

public class ClientConfigFactory {
	
	public static ClientConfig getClientConfig() {
		ClientConfig clientConfig = new DefaultClientConfig();
			
		// The feature is keyed by its string name, so a misspelt key is simply ignored rather than
		// reported.
		clientConfig.getFeatures().put("com.sun.jersey.api.json.POJOMappingFeature", Boolean.TRUE);
		
		// just add your own here.
		clientConfig.getClasses().add(JacksonJsonProvider.class);
		clientConfig.getClasses().add(CustomObjectMapperProvider.class);
		
		clientConfig.getClasses().add(MultiPartWriter.class);
		clientConfig.getClasses().add(HashMapWriter.class);
		
		clientConfig.getClasses().add(UploadChunkMessageBodyWriter.class);
		clientConfig.getClasses().add(FileMessageWithProgressListenerBodyWriter.class);
		
		return clientConfig;
	}
}
