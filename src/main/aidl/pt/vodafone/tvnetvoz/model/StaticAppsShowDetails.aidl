package pt.vodafone.tvnetvoz.model;

parcelable StaticAppsShowDetails;
