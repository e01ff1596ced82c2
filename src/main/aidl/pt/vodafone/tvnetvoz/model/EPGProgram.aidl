package pt.vodafone.tvnetvoz.model;

parcelable EPGProgram;
