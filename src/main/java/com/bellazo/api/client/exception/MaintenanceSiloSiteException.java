package com.bellazo.api.client.exception;

public class MaintenanceSiloSiteException extends MaintenanceException {

  private static final long serialVersionUID = 2486052646589594846L;

  /**
   * Construct an Exception of this class
   * 
   * @param message The message for this Exception
   * @param t The cause Throwable of this exception
   */
  public MaintenanceSiloSiteException(String message, Throwable t) {
    super(message, t);
    // pbErrorCode is set to 2002, while httpResponseCode stays 0.
    setPbErrorCode(ApiException.SILO_SITE_MAINTENANCE_ERROR_CODE);
  }

  /**
   * Construct an Exception of this class
   * 
   * @param apiException The ApiException to build from
   */
  public MaintenanceSiloSiteException(ApiException apiException) {
    // The source's pbErrorCode is kept, and 2002 is not filled in here.
    super(apiException);
  }
}
