package pt.vodafone.tvnetvoz.model;

parcelable EPGData;
