#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aars, puts their classes on the class
# path (target/classes), and makes the R classes and the resource package (target/resources.ap_) with
# Debian's aapt from src/main/res and each AAR's res. Writes Robolectric's test_config.properties.
# Usage: scripts/resources.sh APP_PACKAGE   (run by Maven in generate-sources, from the project root)
set -euo pipefail
pkg=$1
top=$(cd "$(dirname "$0")/.." && pwd)
t=$top/target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"

res_args=()
packages=()
for aar in "$t"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  # Another version of the same AAR, left in target/aars by an earlier build after the pom moved on,
  # is skipped: only the one that this build's class path names is read.
  base=$(echo "$name" | sed -E 's/-[0-9][A-Za-z0-9.]*(-[A-Za-z0-9.]+)?$//')
  if [ "$(ls "$t"/aars/"$base"-[0-9]*.aar 2>/dev/null | wc -l)" -gt 1 ] && ! grep -q "/$name.aar" "$t/classpath.txt"; then
    continue
  fi
  dir=$t/aar/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] && (cd "$t/classes" && jar xf "$j" && rm -rf META-INF/*.SF META-INF/*.RSA META-INF/*.DSA)
    done
    [ -d "$dir/res" ] && python3 "$top/scripts/fix_aar_res.py" "$dir/res"
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    p=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$p" ] && packages+=("$p")
  fi
done

assets_args=()
[ -d "$top/src/main/assets" ] && assets_args=(-A "$top/src/main/assets")
extra=$(IFS=:; echo "${packages[*]:-}")
[ -n "$extra" ] && extra="$extra:com.didiglobal" || extra=com.didiglobal
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$top/src/main/AndroidManifest.xml" -I "$fw" \
  -S "$top/src/main/res" "${res_args[@]}" "${assets_args[@]}" \
  -J "$t/generated-sources/r" --extra-packages "$extra" \
  -F "$t/resources.ap_"

# android:lStar (API 31) is past the framework that aapt reads, so core's ColorStateListItem lost it;
# its ColorStateListInflaterCompat reads it at run time (SDK 35): it goes back in, with the SDK's id.
python3 - "$t/generated-sources/r" <<'PY'
import os, re, sys
lstar = 0x01010647
for d, _, fs in os.walk(sys.argv[1]):
    for f in fs:
        p = os.path.join(d, f)
        s = open(p, encoding='utf-8').read()
        m = re.search(r'int\[\] ColorStateListItem = \{([^}]*)\}', s)
        if not m or 'ColorStateListItem_android_lStar' in s:
            continue
        ids = [int(x, 16) for x in re.findall(r'0x[0-9a-f]+', m.group(1))]
        k = sum(1 for i in ids if i < lstar)
        ids.insert(k, lstar)
        s = s[:m.start(1)] + ' ' + ', '.join('0x%08x' % i for i in ids) + ' ' + s[m.end(1):]
        s = re.sub(r'(ColorStateListItem_\w+ = )(\d+);',
                   lambda n: n.group(1) + str(int(n.group(2)) + (int(n.group(2)) >= k)) + ';', s)
        s = s.replace('public static final int[] ColorStateListItem = {',
                      'public static final int ColorStateListItem_android_lStar = %d;\n'
                      '        public static final int[] ColorStateListItem = {' % k, 1)
        open(p, 'w', encoding='utf-8').write(s)
PY

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=$pkg
PROPS
