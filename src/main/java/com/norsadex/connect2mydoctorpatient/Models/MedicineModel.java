package com.norsadex.connect2mydoctorpatient.Models;

/**
 * A medicine group or row of MedicinesAdapter; it holds nothing the adapter reads.
 */
public class MedicineModel {
}
