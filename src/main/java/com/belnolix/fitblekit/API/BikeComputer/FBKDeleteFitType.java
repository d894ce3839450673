package com.belnolix.fitblekit.API.BikeComputer;

/**
 * What deleteFitFile removes: the fit file, its record, or both.
 */
public enum FBKDeleteFitType {
    DeleteFitTypeFile,
    DeleteFitTypeRecord,
    DeleteFitTypeFileAndRecord
}
