package com.norsadex.connect2mydoctorpatient.Models.AppointmentDetails;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of one appointment as the profile call (recentBook items) and the request history
 * (appointmentRequestDetails items) return it; Serializable so it travels as the
 * "appointment_detail" Intent extra. JSON shape (field names are the JSON names):
 * <pre>
 * {
 *   "appointmentStatus": "paymentPending", "doctorImage": "https://...", "doctorName": "...",
 *   "appointmentDate": "...", "appointmentTime": "...", "appointmentBookingId": "...",
 *   "appointmentRequestId": "...", "doctorId": "...", "reasonForVisit": "...", "duration": "...",
 *   "doctorDetails": { DoctorDetails keys: "fees", "basicFees", "doctorName", ... },
 *   "appointmentDetails": {
 *     "appointmentFor": "Self" or a relation, "firstName": "...", "lastName": "...",
 *     "reasonForVisit": "...", "appointmentDate": "...", "appointmentTime": "...",
 *     "bookingFrom": "...", "hospitalid": "...", "notesToDoctor": "...", "reminderNumber": "...",
 *     "modeOfConsultation": "...", "typeofconsultation": "...", "gender": "...", "dob": "...",
 *     "surgerydetails": "...",
 *     "reports": "a.pdf!./FileSeperator/.!b.jpg",
 *     "medications": [ {"medication", "quantity", "frequency", "status"} ],
 *     "allergies": [ {"allergyName", "reaction", "status"} ]
 *   }
 * }
 * </pre>
 * medications and allergies are JSON arrays here (the booking requests send them as JSON text).
 * FragmentAppointmentRequestHistory also reads, straight from the JSON, appointmentDetails
 * "basicFees" and "fees", and doctorDetails "c2mdfees", "doctorfees", "gstfees" and
 * "paymentGatewayKey".
 */
public class AppointmentDetailsModel implements Serializable {
    private String appointmentStatus;
    private String doctorImage;
    private String doctorName;
    private String appointmentDate;
    private String appointmentTime;
    private String appointmentBookingId;
    private String appointmentRequestId;
    private String doctorId;
    private String reasonForVisit;
    private String duration;
    private DoctorDetails doctorDetails;
    private AppointmentDetails appointmentDetails;

    public String getAppointmentStatus() {
        return appointmentStatus;
    }

    public String getDoctorImage() {
        return doctorImage;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public String getAppointmentBookingId() {
        return appointmentBookingId;
    }

    public String getAppointmentRequestId() {
        return appointmentRequestId;
    }

    public void setAppointmentRequestId(String appointmentRequestId) {
        this.appointmentRequestId = appointmentRequestId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getReasonForVisit() {
        return reasonForVisit;
    }

    public String getDuration() {
        return duration;
    }

    public DoctorDetails getDoctorDetails() {
        return doctorDetails;
    }

    public AppointmentDetails getAppointmentDetails() {
        return appointmentDetails;
    }

    /**
     * The "appointmentDetails" object: what the patient entered when booking.
     */
    public static class AppointmentDetails implements Serializable {
        private String appointmentFor;
        private String firstName;
        private String lastName;
        private String reasonForVisit;
        private String appointmentDate;
        private String appointmentTime;
        private String bookingFrom;
        private List<Object> medications;
        private List<Object> allergies;
        private Object surgerydetails;
        private String hospitalid;
        private String notesToDoctor;
        private String reminderNumber;
        private String modeOfConsultation;
        private String typeofconsultation;
        private String reports;
        private String gender;
        private String dob;

        public String getAppointmentFor() {
            return appointmentFor;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getReasonForVisit() {
            return reasonForVisit;
        }

        public String getAppointmentDate() {
            return appointmentDate;
        }

        public String getAppointmentTime() {
            return appointmentTime;
        }

        public String getBookingFrom() {
            return bookingFrom;
        }

        public List<Object> getMedications() {
            return medications;
        }

        public List<Object> getAllergies() {
            return allergies;
        }

        public Object getSurgerydetails() {
            return surgerydetails;
        }

        public String getHospitalid() {
            return hospitalid;
        }

        public String getNotesToDoctor() {
            return notesToDoctor;
        }

        public String getReminderNumber() {
            return reminderNumber;
        }

        public String getModeOfConsultation() {
            return modeOfConsultation;
        }

        public String getTypeofconsultation() {
            return typeofconsultation;
        }

        public String getReports() {
            return reports;
        }

        public String getGender() {
            return gender;
        }

        public String getDob() {
            return dob;
        }
    }
}
