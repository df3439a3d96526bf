package sunw.jdt.cal.csa;

/**
 * Marker interface of Appointment.
 */
public interface X_sun_ae_file_const {
}
